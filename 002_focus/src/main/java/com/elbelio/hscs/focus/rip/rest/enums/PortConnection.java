package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * Connection topology of a fibre channel port: point to point, fabric, loop; Unknown for any other value.
 */
public enum PortConnection {
	PtoP,
	FCAL,
	Unknown
}
