#!/bin/bash
# Stand-in for the environment's SMISStart.bat (starts the SMI-S provider, a host program that SMISTaskController
# runs with USER PASSWORD). The provider's state is kept in provider.state beside this file.
echo running > "$(dirname "$0")/provider.state"
echo "SMI-S Provider started"
