package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;

/**
 * TODO
 */
public class SpmLdevWwnIscsiQueryModel extends QueryModelBase {
}
