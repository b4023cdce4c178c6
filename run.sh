#!/usr/bin/env bash
# Starts the program: builds it if needed, then runs form.MainMDI with stubs/ first on PATH.
set -e
cd "$(dirname "$0")"
if [ ! -f target/classes/form/MainMDI.class ] || [ ! -f target/classpath.txt ]; then
    mvn -q -B process-classes dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
fi
PATH="$PWD/stubs:$PATH" exec java -cp "target/classes:$(cat target/classpath.txt)" form.MainMDI
