#!/bin/sh
# STAND-IN for the SVP's port look-up command (portmanager/getMappPortNo.bat), a host program that is
# not part of this project. Asked for "MAPPWebServerHttps", it prints the HTTPS port of the REST server
# on this machine (environment variable MAPP_HTTPS_PORT, default 8443); for any other name it prints -1.
if [ "$1" = "MAPPWebServerHttps" ]; then
	echo "${MAPP_HTTPS_PORT:-8443}"
else
	echo "-1"
fi
