#!/bin/bash
# Stand-in for the SVP's TroubleshootLogOperation.bat (writes a troubleshooting log record; a host program that
# 011_nasbackup's NASBackupTRLog runs through cmd.exe). usage: TroubleshootLogOperation.bat LEVEL APP CODE MESSAGE
# (LEVEL 0 error, 1 warning, 2 information). Appends "TIME LEVEL APP CODE MESSAGE" to TroubleshootLog.txt
# beside this file. Exit 1 on missing arguments.
[ $# -ge 4 ] || { echo "TroubleshootLogOperation: usage: LEVEL APP CODE MESSAGE"; exit 1; }
echo "$(date '+%F %T') $1 $2 $3 $4" >> "$(dirname "$0")/TroubleshootLog.txt" || exit 1
echo "TroubleshootLogOperation: $3 written"
