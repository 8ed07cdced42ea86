package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;

/**
 * Query model of the remote storage resources.
 */
public class RemoteStorageQueryModel extends QueryModelBase {
}
