#!/usr/bin/env bash
# Makes the stand-in server's TLS key (target/standin.p12) for every host in stubs/server/hosts,
# and a trust store holding its certificate (target/standin-trust.p12); made again when the hosts
# file is newer. Called by the pom.
set -euo pipefail
[ target/standin-trust.p12 -nt stubs/server/hosts ] && exit 0
rm -f target/standin.p12 target/standin.cer target/standin-trust.p12
san=$(awk '!/^#/ && NF==2 {printf "%sdns:%s", (n++ ? "," : ""), $2}' stubs/server/hosts)
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
  -ext "SAN=$san" -keystore target/standin.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias standin -keystore target/standin.p12 -storepass changeit -file target/standin.cer
keytool -importcert -noprompt -alias standin -file target/standin.cer -keystore target/standin-trust.p12 \
  -storetype PKCS12 -storepass changeit
