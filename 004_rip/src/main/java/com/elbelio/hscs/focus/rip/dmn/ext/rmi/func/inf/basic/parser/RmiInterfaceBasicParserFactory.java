/*
 * Maps each RmiInterfaceBasicMeta constant to a newly constructed parser for that interface and
 * passes the requested model type to the parser's constructor. Every handled case creates a new
 * instance, so state kept inside one parser is not carried into the next parser this method
 * returns. That matters for the parity group parser, which stores version flags between its calls.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.RmiInterfaceBasicMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

/**
 * An interface parser factory of basic
 */
public class RmiInterfaceBasicParserFactory {
    
    /**
     * Creates an instance of parser<br/>
     * 
     * @param basicMeta The basic metadata
     * @param modelType The data model type
     * @param <E> Extends RmiDataModel
     * @return an interface parser
     */
    public static <E extends RmiDataModel> IRmiInterfaceParser<E> createInstance(RmiInterfaceBasicMeta basicMeta, Class<E> modelType) {
    
        // Create an instance of parser
    	IRmiInterfaceParser<E> parser = null;
        // Ten constants are handled here, including RJiPGInfoDetail, which the basic caller has no
        // case for. The type parameter E only passes through to the constructors, while each
        // parser's element type is fixed by its own class.
        switch (basicMeta) {
            case GetLDKCIndex:
                parser = new RmiInterfaceGetLdkcIndexParser<E>(modelType);
                break;
            case GetLDEVIndex:
                parser = new RmiInterfaceGetLdevIndexParser<E>(modelType);
                break;
            case GetPortInfoDetail:
                parser = new RmiInterfaceGetPortInfoDetailParser<E>(modelType);
                break;
            case GetPortAttributeInfoDetail:
                parser = new RmiInterfaceGetPortAttributeParser<E>(modelType);
                break;
            case GetLUPathIndex:
                parser = new RmiInterfaceGetLUPathIndexParser<E>(modelType);
                break;
            case GetHostGroupInfoDetail:
                parser = new RmiInterfaceGetHostGroupInfoDetailParser<E>(modelType);
                break;
            case GetSubsystemInfoEx:
                parser = new RmiInterfaceGetSubsystemInfoExParser<E>(modelType);
                break;
            case GetFcoePortInfo:
                parser = new RmiInterfaceGetFcoePortInfoParser<E>(modelType);
                break;
            case RJiPGInfoDetail:
                parser = new RmiInterfacePGInfoDetailParser<E>(modelType);
                break;
            case GetPGEncryptionInfoEx:
                parser = new RmiInterfaceGetPgEncriptionInfoExParser<E>(modelType);
                break;
            // A null constant fails at the switch with a NullPointerException before reaching this
            // branch.
            default:
                throw Assert.unsupported();
        }
        return parser;
    }
}
