package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Server priority manager setting of an LDEV and a host (WWN or iSCSI name).
 */
@XmlRootElement
public class SpmLdevWwnIscsi extends BodyRootModelBase {
}
