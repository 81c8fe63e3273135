#!/usr/bin/env bash
# Makes the stand-in server's TLS key (target/standin.p12) for every host in stubs/server/hosts,
# and a trust store holding its certificate (target/standin-trust.p12). Called by the pom.
set -euo pipefail
[ -f target/standin-trust.p12 ] && exit 0
san=$(awk '!/^#/ && NF==2 {printf "%sdns:%s", (n++ ? "," : ""), $2}' stubs/server/hosts)
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
  -ext "SAN=$san" -keystore target/standin.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias standin -keystore target/standin.p12 -storepass changeit -file target/standin.cer
keytool -importcert -noprompt -alias standin -file target/standin.cer -keystore target/standin-trust.p12 \
  -storetype PKCS12 -storepass changeit
