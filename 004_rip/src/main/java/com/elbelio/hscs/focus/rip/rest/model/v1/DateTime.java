package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Date and time settings of the storage (a singleton resource).
 */
@XmlRootElement
public class DateTime extends BodyRootModelBase {
}
