package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;

/**
 * Query model of the server priority manager settings.
 */
public class SpmLdevWwnIscsiQueryModel extends QueryModelBase {
}
