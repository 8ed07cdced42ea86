/*
 * Holds the root element of the file list that JAXB reads, one entry for each file element, in
 * document order.
 */
package com.elbelio.hscs.focus.rip.fw.rest.validator.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The list of rule files to load (/validator/validation-file-list.xml):
 * {@code <validationFileList><file>validation-ldev-put-post.xml</file>...</validationFileList>}.
 */
@XmlRootElement(name = "validationFileList")
@XmlAccessorType(XmlAccessType.FIELD)
public class ValidationFileListElement {

    @XmlElement(name = "file")
    private List<String> files;

    /**
     * Creates the empty list on first call, so a file with no file elements gives an empty list,
     * not null.
     */
    public List<String> getFiles() {
        if (files == null) {
            files = new ArrayList<String>();
        }
        return files;
    }
}
