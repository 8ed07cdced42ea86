package com.elbelio.hscs.focus.rip.rest.model.v1;

/**
 * TODO
 */
public class ExternalParityGroupSpaces {
}
