#!/bin/bash
# Stand-in for the environment's SMISState.bat (the SMI-S provider's state, a host program that SMISTaskController
# runs with USER PASSWORD). Reads provider.state beside this file. Exit: 0 running, 2 stopped.
s=$(cat "$(dirname "$0")/provider.state" 2>/dev/null || echo stopped)
echo "SMI-S Provider $s"
[ "$s" = running ] && exit 0
exit 2
