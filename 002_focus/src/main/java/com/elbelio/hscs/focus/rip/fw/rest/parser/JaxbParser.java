package com.elbelio.hscs.focus.rip.fw.rest.parser;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import java.io.StringWriter;
import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.commons.lang.StringUtils;
import org.xml.sax.SAXException;

/**
 * JAXBを使用してXMLの読み込み/書き込みを行うサービスです。<br>
 * スキーマを指定しない場合は、チェックが行われません。<br>
 * スキーマを指定した場合は、スキーマに沿った内容を読み込み/書き込みします。<br>
 * 
 * アクセス方法<br>
 * JaxbParser parser = new JaxbParser();<br>
 * AReturnXml myXml = (AReturnXml)parser.unmarshal("/path/to/xml/filename", AReturnXml.class, "/path/to/xsd/schema/filename");<br>
 */
public class JaxbParser<E>{

	/**
	 * XMLに変換します。<br>
	 * スキーマを指定しない場合は、チェックが行われません。<br>
	 * 
	 * @param obj  変換元となるオブジェクト
	 * @returns 変換後のXML文字列
	 * @throws RestException  XML変換に失敗したときの例外
	 */
	public String marshal(E obj) throws RestException {
		return marshal(obj, null);
	}
	/**
	 * XMLに変換します。<br>
	 * スキーマを指定した場合は、スキーマに沿った内容を書き込みします。<br>
	 * 
	 * @param obj  変換元となるオブジェクト
	 * @param schemaFile  XMLスキーマファイルのクラスパス名
	 * @returns 変換後のXML文字列
	 * @throws RestException  XML変換に失敗したときの例外
	 */
	public String marshal(E obj, String schemaFile) throws RestException {
		// The output is collected in memory and returned only once marshalling has finished
		// without error.
		StringWriter writer  = new StringWriter();
		try{
			// The context is built from the runtime class of the object, so a null object fails
			// here with an exception that is not a JAXBException.
			JAXBContext context = JAXBContext.newInstance(obj.getClass());
			Marshaller marshaller =  context.createMarshaller();

			// A null or blank schema name skips validation entirely.
			if(StringUtils.isNotBlank(schemaFile)){
				Schema schema = getSchema(schemaFile);
				marshaller.setSchema(schema);
			}

	        // The output is indented for reading.
	        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshaller.marshal(obj, writer);
		} catch (JAXBException e) {
			LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
			throw new RestException(msg, e);
		}
		return writer.toString();
	}


	/**
	 * オブジェクトに変換します。<br>
	 * スキーマを指定しない場合は、チェックが行われません。<br>
	 * 
	 * @param xmlFile  変換元のXMLファイルのクラスパス名
	 * @param type  変換後のオブジェクトのタイプ
	 * @return 変換後のオブジェクト
	 * @throws RestException  XML変換に失敗したときの例外
	 */
	public E unmarshal(String xmlFile, Class<E> type) throws RestException {
		return unmarshal(xmlFile, type, null);
	}
	/**
	 * オブジェクトに変換します。<br>
	 * スキーマを指定した場合は、スキーマに沿ったチェックをします。<br>
	 * 
	 * @param xmlFile  変換元のXMLファイルのクラスパス名
	 * @param type  変換後のオブジェクトのタイプ
	 * @param schemaFile  XMLスキーマファイルのクラスパス名
	 * @return 変換後のオブジェクト
	 * @throws RestException  XML変換に失敗したときの例外
	 */
	public E unmarshal(String xmlFile, Class<E> type, String schemaFile) throws RestException {
		E obj = null;
		try{
			// A new context is created on every call and nothing is cached.
			JAXBContext context = JAXBContext.newInstance(type);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			if(StringUtils.isNotBlank(schemaFile)){
				Schema schema = getSchema(schemaFile);
				unmarshaller.setSchema(schema);
			}
			// The XML is looked up as a resource relative to this class, so a name without a
			// leading slash resolves against this package.
			URL url = getClass().getResource(xmlFile);
			// A resource that cannot be found gives null instead of an exception.
			if(url != null){
				// The cast is unchecked, so a root element of another type only fails later when
				// the caller uses it.
				obj = (E)unmarshaller.unmarshal(url);
			}

		} catch (JAXBException e) {
			//詳細情報部にcauseを追加します。
			LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
			throw new RestException(msg, e);
		}
        return obj;
	}

	
	/**
	 * XMLスキーマを取得します。
	 * 
	 * @param schemaFile
	 * @return
	 * @throws RestException
	 */
	private Schema getSchema(String schemaFile) throws RestException{
		Schema schema = null;
		try{
			// The W3C XML Schema language is used.
			SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
			// Only the SAX error is converted here, so a schema name with no resource behind it
			// reaches newSchema as null.
			schema = schemaFactory.newSchema(JaxbParser.class.getResource(schemaFile));
		} catch (SAXException e) {
			//XMLスキーマ読み込みエラー
			LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
			throw new RestException(msg, e);
		}
		
		return schema;
	}
}
