package com.elbelio.hscs.focus.rip.dmn.def;

/**
 * Base of the resource type names (the path segments of the resources). The REST layer's
 * ResourceTypeDef extends it with the names that its resources use; the domain layer defines
 * none of its own.
 */
public class DmnResourceTypeDef {
}
