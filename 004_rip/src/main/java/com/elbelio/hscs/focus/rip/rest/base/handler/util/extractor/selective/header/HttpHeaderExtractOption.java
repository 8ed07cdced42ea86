package com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.selective.header;

import com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.selective.SelectiveExtractOption;

/**
 * What HttpHeaderDataExtractor needs: the accessors of the model's fields.
 */
public class HttpHeaderExtractOption extends SelectiveExtractOption {
}
