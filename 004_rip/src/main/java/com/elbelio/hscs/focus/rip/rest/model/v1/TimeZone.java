package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Time zone settings of the storage.
 */
@XmlRootElement
public class TimeZone extends BodyRootModelBase {
}
