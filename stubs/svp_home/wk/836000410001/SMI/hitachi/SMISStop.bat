#!/bin/bash
# Stand-in for the environment's SMISStop.bat (stops the SMI-S provider, a host program that SMISTaskController
# runs with USER PASSWORD). The provider's state is kept in provider.state beside this file.
echo stopped > "$(dirname "$0")/provider.state"
echo "SMI-S Provider stopped"
