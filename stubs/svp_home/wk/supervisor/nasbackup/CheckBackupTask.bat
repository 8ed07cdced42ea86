#!/bin/bash
# Stand-in for the SVP's CheckBackupTask.bat (a host program that UpgradeServiceExecutor runs before an upgrade):
# prints the NAS backup task's state and disables the task. The state is kept in BackupTask.state beside this file.
state="$(dirname "$0")/BackupTask.state"
echo "BackupTask $(cat "$state" 2>/dev/null || echo Enabled)"
echo Disabled > "$state"
