/*
 * Adapts a remote SanRemote server for the key-value framework. It forwards data, function-list,
 * request and invoke calls to that server and turns RemoteException, SanRmiException and
 * SanDataException into RmiInvocationException. invoke wraps the remote call in trace logs: before
 * the call it logs a flattened dump of the request and general parameter, with Password values
 * masked, and after it logs the elapsed time or the error details. checkLockResult reads a lock
 * response and, on success, stores the returned lock id in a LockInfo held by the adapter.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.LockInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiLockResult;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.IRmiKeyValueFrameworkAdapter;
import com.elbelio.hscs.focus.rip.fw.base.MemoryUtil;
import com.elbelio.hscs.focus.rip.fw.base.TimeWatch;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.lanvivan.data.SanData;
import com.elbelio.lanvivan.data.SanDataException;
import com.elbelio.lanvivan.data.SanList;
import com.elbelio.lanvivan.data.SanObject;
import com.elbelio.lanvivan.rmi.SanRemote;
import com.elbelio.lanvivan.rmi.SanRequest;
import com.elbelio.lanvivan.rmi.SanResponse;
import com.elbelio.lanvivan.rmi.SanRmiException;

import java.rmi.RemoteException;
import java.util.List;

public class RmiKeyValueFrameworkAdapter extends RmiKeyValueAdapterBase
		implements IRmiKeyValueFrameworkAdapter {

	// Logger
	private static final ICommonLogger logger = CommonLoggerFactory
			.getLogger(RmiKeyValueFrameworkAdapter.class);

	// for dump
	private static final String PASSWORD = "Password";
	/**
	 * Replaces the value of any scalar member whose key equals PASSWORD exactly, case-sensitive,
	 * in the trace dump.
	 */
	private static final String MASK = "****";

	// for lock
	private LockInfo lock = new LockInfo();

	public RmiKeyValueFrameworkAdapter(RmiApiEnv env,
			RmiConstants rmiConstants, SanRemote supervisorServer) {
		// The remote object goes to the base class, and every forwarding method here calls it as
		// supervisorServer.
		super(env, rmiConstants, supervisorServer);
	}

	@Override
    public SanData newData(String dataId) throws RmiInvocationException {
        try {
            return supervisorServer.newData(dataId);
        } catch (RemoteException | SanRmiException ex) {
            throw RmiUtils.translateToRmiInvocationException(ex);
        }
    }

    @Override
    public List<String> functionList(SanData generalParameter) throws RmiInvocationException {
        try {
            return supervisorServer.functionList(generalParameter);
        } catch (RemoteException | SanRmiException ex) {
            throw RmiUtils.translateToRmiInvocationException(ex);
        }
    }

    @Override
    public SanRequest newRequest(SanData generalParameter, String functionId) throws RmiInvocationException {
        try {
            return supervisorServer.newRequest(generalParameter, functionId);
        } catch (RemoteException | SanRmiException ex) {
            throw RmiUtils.translateToRmiInvocationException(ex);
        }
    }

    @Override
    public SanResponse invoke(SanData generalParameter, SanRequest sanRequest) throws RmiInvocationException {
        final String METHOD_NAME = "invoke";
        // Building the dump comes first, so a SanDataException while reading members ends the call
        // before any remote access.
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("Method=").append(sanRequest.id()).append(" ");
            // Request members are dumped before general-parameter members, e.g. "Method=F1 Size:10
            // Password:**** Item{[a:1 ], } ".
            buildMemberString(sanRequest, sb);
            buildMemberString(generalParameter, sb);

            // trace log
            logger.put(METHOD_NAME, RipMessage.get().TRACE_START_DEVICE_ACCESS("RMI", sb.toString()));
        } catch (SanDataException e) {
            throw RmiUtils.translateToRmiInvocationException(e);
        }

        try {
			// The watch starts just before the remote call, so the logged Time covers only that
			// call.
			TimeWatch watch = new TimeWatch();
			SanResponse sanResponse = supervisorServer.invoke(generalParameter, sanRequest);

			// A non-zero error code is only logged, not thrown; the response is still returned to
			// the caller.
			if (sanResponse.errorCode() == 0) {
				// trace log
				logger.put(
						METHOD_NAME,
						RipMessage.get().TRACE_END_DEVICE_ACCESS("RMI", "Success [Method=" + sanRequest.id() +
								", Time=" + watch.stopAsText() +
								", " + MemoryUtil.getMemoryInfo() + "]"));
			} else {
				// The first two MessageId entries are printed as "a-b"; a SanDataException while
				// reading them goes to the catch below, so the response is not returned.
				SanObject sanResponseErrorInfo = sanResponse.getObj("ErrorInfo");
				int[] sanResponseMessageId = sanResponseErrorInfo.getIntArray("MessageId");
				logger.put(
						METHOD_NAME,
						RipMessage.get().TRACE_END_DEVICE_ACCESS("RMI",  "Failed : ErrorCode=" + sanResponse.errorCode() +
									", MessageId=" + sanResponseMessageId[0] + "-" + sanResponseMessageId[1] +
									" [Method=" + sanRequest.id() + ", Time=" + watch.stopAsText() +
									", " + MemoryUtil.getMemoryInfo() + "]"));
			}

			return sanResponse;
		} catch (RemoteException | SanRmiException | SanDataException e) {
			// This failure message has no elapsed time because the call itself failed.
			logger.put(METHOD_NAME, RipMessage.get().TRACE_END_DEVICE_ACCESS("RMI","Failed : [Method=" + sanRequest.id() +
					", " + MemoryUtil.getMemoryInfo() + "]"));
			throw RmiUtils.translateToRmiInvocationException(e);
		}
	}

	/**
	 * Recursive dump: a SanList member is wrapped in braces, a nested SanObject in brackets, and a
	 * scalar is written as key:value; a null member is skipped with its key. A null sanObject adds
	 * nothing, so a null generalParameter is allowed.
	 */
	private void buildMemberString(SanObject sanObject, StringBuilder sb) throws SanDataException {
		if (sanObject == null) { return; }
		for (String memberKey : sanObject.memberKeyList()) {
			Object member = sanObject.getMember(memberKey);
			if (member == null) { continue; }
			sb.append(memberKey);
			if (member instanceof SanList) {
				sb.append("{");
				buildMemberString((SanList) member, sb);
				sb.append("} ");
			} else if (member instanceof SanObject) {
				sb.append("[");
				buildMemberString((SanObject) member, sb);
				sb.append("] ");
			} else {
				sb.append(":");
				if (PASSWORD.equals(memberKey)) {
					sb.append(MASK);
				} else {
					sb.append(member);
				}
				sb.append(" ");
			}
		}
	}

	/**
	 * Each element is wrapped as "[...], ", so a list of two objects gives "{[a:1 ], [b:2 ], } "
	 * after the member key.
	 */
	private void buildMemberString(SanList sanList, StringBuilder sb) throws SanDataException {
		for (SanObject sanObject : sanList) {
			sb.append("[");
			buildMemberString(sanObject, sb);
			sb.append("], ");
		}
	}

    /**
     * Three outcomes: error code 0 returns the stored lock, a recognised lock failure returns a
     * failed result, and any other error throws.
     */
    public RmiLockResult checkLockResult(SanResponse resData)
            throws RmiInvocationException {
        try {
            int errorCode = resData.errorCode();
            if (errorCode == 0) {
                // The lock id comes from the ResourcelockId member of the response.
                long lockId = resData.getLong("ResourcelockId");
                lock.setResourcelockId(lockId);
                return new RmiLockResult(errorCode, lock);
            } else {
                // The failed-lock result carries only the error code and a true flag, not the lock
                // info.
                if (checkFailedLockError(resData)) {
                    return new RmiLockResult(errorCode, true);
                } else {
                    // The generic message here does not include the response's error code or
                    // message id.
                    LogMsg msg = RipMessage.get().DMN_EXT_RM_ERROR_NOMSG();
                    throw new RmiInvocationException(msg);
                }
            }
        } catch (SanDataException ex) {
            throw RmiUtils.translateToRmiInvocationException(ex);
        }
    }

    private boolean checkFailedLockError(SanResponse resData) throws SanDataException {
        int[] messageIds = resData.getObj("ErrorInfo")
                .getIntArray("MessageId");
        // Only this exact pair of the first two message ids counts as a lock failure; an array
        // with fewer than two entries raises ArrayIndexOutOfBoundsException.
        if (messageIds[0] == 2 && messageIds[1] == 9000) {
            return true;
        }
        return false;
    }

}
