#!/usr/bin/env bash
# Builds the program, gathers its bundles, starts the DCC interface stand-in and the program
# (Equinox with RAP); Ctrl-C stops both.
# Settings: MYTRAIN_PORT (HTTP port, 18080), MYTRAIN_DATA (data folder, ./data), DCC_PORT (12090,
# the port the shipped command station names).
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
port=${MYTRAIN_PORT:-18080}
[ "${SKIP_BUILD:-}" = 1 ] || mvn -q -B -f "$top/pom.xml" install -DskipTests
runtime=$top/launch/target/runtime
mkdir -p "$runtime/configuration"
bundles=$(cd "$runtime/plugins" && for jar in *.jar; do
	case $jar in
	org.eclipse.osgi-*) continue ;;
	org.apache.felix.scr-*) echo "$jar@1:start" ;;
	org.eclipse.equinox.common-* | org.eclipse.core.runtime-* | org.eclipse.equinox.registry-*) echo "$jar@2:start" ;;
	org.eclipse.equinox.http.servlet-* | org.eclipse.equinox.http.jetty-* | org.eclipse.equinox.http.registry-* | org.eclipse.rap.rwt.osgi-*) echo "$jar@3:start" ;;
	org.eclipse.rap.ui-* | org.eclipse.rap.ui.workbench-* | stubs-* | core-* | dcc-* | sdmu-*) echo "$jar@4:start" ;;
	*) echo "$jar" ;;
	esac
done | paste -sd,)
cat > "$runtime/configuration/config.ini" <<CONFIG
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
osgi.startLevel=6
eclipse.ignoreApp=true
osgi.noShutdown=true
org.osgi.service.http.port=$port
org.eclipse.equinox.http.jetty.http.host=127.0.0.1
CONFIG
java -cp "$runtime/plugins/stubs-1.0.0.jar" dccinterface.DccInterfaceServer "${DCC_PORT:-12090}" &
standin=$!
trap 'kill $standin 2>/dev/null' EXIT
echo "MyTrain: http://127.0.0.1:$port/mytrain and http://127.0.0.1:$port/dcc?id=decoder-bb9200"
cd "$runtime"
java -Dmytrain.mynet.group=224.0.0.1 -Dmytrain.data="${MYTRAIN_DATA:-$top/data}" -Dosgi.instance.area="file:$runtime/workspace" \
	-jar plugins/org.eclipse.osgi-3.20.0.jar -configuration configuration -consoleLog -clean
