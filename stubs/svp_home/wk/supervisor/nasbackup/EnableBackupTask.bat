#!/bin/bash
# Stand-in for the SVP's EnableBackupTask.bat (a host program that UpgradeServiceExecutor runs after an upgrade):
# enables the NAS backup task again. The state is kept in BackupTask.state beside this file.
echo Enabled > "$(dirname "$0")/BackupTask.state"
echo "BackupTask Enabled"
