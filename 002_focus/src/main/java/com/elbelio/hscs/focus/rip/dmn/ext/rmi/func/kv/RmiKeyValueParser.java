package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueResponse;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.lanvivan.data.SanDataException;
import com.elbelio.lanvivan.data.SanList;
import com.elbelio.lanvivan.data.SanObject;
import com.elbelio.lanvivan.rmi.SanRequest;
import com.elbelio.lanvivan.rmi.SanResponse;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Map;

/**
 * Moves a key-value model into a request and reads a response into a model, member by member: a
 * model's data keys are the member names of the SanObject. A nested model is written as an object
 * member and a list of models as a list member; on reading, their model type is the one that the
 * model registers for the key in its genericsTypeMap. A bitmap member (a key ending in "Bitmap")
 * is a BitSet in the model and an int[] of 32-bit words (bit i in word i / 32) in the request.
 *
 * @param <T> type of the model
 */
public class RmiKeyValueParser<T extends RmiKeyValueCommon> implements IRmiKeyValueParser<T> {

	/** suffix of the bitmap members */
	private static final String BITMAP_SUFFIX = "Bitmap";

	/** type of the model read from the response */
	private final Class<T> modelType;

	public RmiKeyValueParser(Class<T> modelType) {
		this.modelType = modelType;
	}

	@Override
	public void setInputData(SanRequest sanRequest, T inputData) throws RmiInvocationException {
		// A null model writes nothing and leaves the request exactly as the server created it.
		if (inputData == null) {
			return;
		}
		try {
			write(sanRequest, inputData);
		} catch (SanDataException e) {
			throw RmiUtils.translateToRmiInvocationException(e);
		}
	}

	@Override
	public RmiKeyValueResponse<T> parse(SanResponse sanResponse) throws RmiInvocationException {
		// The model is created before reading, so a model type without a public no-argument
		// constructor fails even on an empty response.
		T model = newModel(modelType);
		try {
			read(sanResponse, model);
		} catch (SanDataException e) {
			throw RmiUtils.translateToRmiInvocationException(e);
		}
		// The error code is passed on as is; a nonzero code does not stop the members from being
		// read.
		return new RmiKeyValueResponse<T>(sanResponse.errorCode(), model);
	}

	private static void write(SanObject target, RmiKeyValueCommon model) throws SanDataException {
		for (Map.Entry<String, Object> entry : model.getData().entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			// Null values are left out, so the member is absent from the request rather than null.
			if (value == null) {
				continue;
			}
			if (value instanceof RmiKeyValueCommon) {
				write(target.newObj(key), (RmiKeyValueCommon) value);
			} else if (value instanceof List) {
				// getList creates the member, so an empty list is sent as an empty list
				target.getList(key);
				// Each element must be a model; each is written into its own new object under the
				// same key.
				for (Object element : (List<?>) value) {
					write(target.newObj(key), (RmiKeyValueCommon) element);
				}
			} else if (value instanceof BitSet) {
				target.putIntArray(key, toWords((BitSet) value));
			} else if (value instanceof Long) {
				target.putLong(key, (Long) value);
			} else if (value instanceof Number) {
				target.putInt(key, ((Number) value).intValue());
			} else if (value instanceof String) {
				target.putString(key, (String) value);
			} else if (value instanceof Boolean) {
				target.putBoolean(key, (Boolean) value);
			} else if (value instanceof int[]) {
				target.putIntArray(key, (int[]) value);
			} else {
				throw Assert.unsupported();
			}
		}
	}

	private static void read(SanObject source, RmiKeyValueCommon model) throws SanDataException {
		for (String key : source.memberKeyList()) {
			Object value = source.getMember(key);
			// Null members are skipped, so the key stays absent from the model.
			if (value == null) {
				continue;
			}
			if (value instanceof SanObject) {
				RmiKeyValueCommon child = newModel(elementType(model, key));
				read((SanObject) value, child);
				model.getData().put(key, child);
			} else if (value instanceof SanList) {
				List<RmiKeyValueCommon> children = new ArrayList<RmiKeyValueCommon>();
				for (SanObject element : (SanList) value) {
					RmiKeyValueCommon child = newModel(elementType(model, key));
					read(element, child);
					children.add(child);
				}
				model.getData().put(key, children);
			} else if (value instanceof int[] && key.endsWith(BITMAP_SUFFIX)) {
				model.getData().put(key, toBitSet((int[]) value));
			} else {
				model.getData().put(key, value);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends RmiKeyValueCommon> elementType(RmiKeyValueCommon model, String key) {
		Class<?> type = model.getGenericsTypeMap().get(key);
		// a nested object needs its model type registered by the model
		if (type == null) {
			throw Assert.fail();
		}
		return (Class<? extends RmiKeyValueCommon>) type;
	}

	private static <M extends RmiKeyValueCommon> M newModel(Class<M> type) {
		try {
			return type.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			// Reflection failures surface as IllegalStateException, not as RmiInvocationException.
			throw new IllegalStateException(e);
		}
	}

	static int[] toWords(BitSet bits) {
		// Bits 0 and 33 give length 34, so (34 + 31) / 32 = 2 words: {1, 2}. An empty BitSet gives
		// an empty array.
		int[] words = new int[(bits.length() + 31) / 32];
		for (int i = bits.nextSetBit(0); i >= 0; i = bits.nextSetBit(i + 1)) {
			// Bit 31 of a word is its sign bit, so a word with that bit set reads as negative.
			words[i / 32] |= 1 << (i % 32);
		}
		return words;
	}

	static BitSet toBitSet(int[] words) {
		BitSet bits = new BitSet();
		// Every bit of every word is read; trailing zero words add no bits, so writing the result
		// back gives a shorter array.
		for (int i = 0; i < words.length * 32; i++) {
			if ((words[i / 32] & (1 << (i % 32))) != 0) {
				bits.set(i);
			}
		}
		return bits;
	}
}
