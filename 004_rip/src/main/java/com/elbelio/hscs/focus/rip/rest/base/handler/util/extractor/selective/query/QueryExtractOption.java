package com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.selective.query;

import com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.selective.SelectiveExtractOption;

/**
 * What QueryDataExtractor needs: the accessors of the model's fields.
 */
public class QueryExtractOption extends SelectiveExtractOption {
}
