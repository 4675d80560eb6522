#!/usr/bin/env bash
# standin-tls.sh <out-dir> <hosts-file> [password]
# Makes the stand-in backend's TLS material at build time (nothing is committed):
#   <out-dir>/server.p12      PKCS12 key store: self-signed RSA key + cert (alias "standin"),
#                             SubjectAltName = every host name in <hosts-file> (+ ip:127.0.0.1)
#                             (-> -Dstandin.keystore=... for the server)
#   <out-dir>/server.crt      the certificate (PEM)
#   <out-dir>/truststore.jks  JKS trust store holding only that certificate
#                             (-> -Djavax.net.ssl.trustStore=... in the test JVM)
# Regenerates only when the host list changed (stamp file) or a file is missing.
set -euo pipefail
OUT=$1
HOSTS=$2
PASS=${3:-changeit}
KEYTOOL=keytool
[ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/keytool" ] && KEYTOOL=$JAVA_HOME/bin/keytool

# names = every field after the address on non-comment lines, minus localhost
names=$(sed -e 's/#.*//' "$HOSTS" | awk 'NF>1 { for (i = 2; i <= NF; i++) print $i }' | grep -vx localhost | sort -u)
[ -n "$names" ] || { echo "standin-tls: no host names in $HOSTS" >&2; exit 1; }
san=$(printf 'dns:%s,' $names)ip:127.0.0.1
first=$(echo "$names" | head -n1)

mkdir -p "$OUT"
if [ -f "$OUT/server.p12" ] && [ -f "$OUT/truststore.jks" ] && [ "$(cat "$OUT/san.txt" 2>/dev/null)" = "$san" ]; then
  exit 0
fi
rm -f "$OUT/server.p12" "$OUT/server.crt" "$OUT/truststore.jks" "$OUT/san.txt"
"$KEYTOOL" -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=$first, O=stand-in" -ext "SAN=$san" \
  -keystore "$OUT/server.p12" -storetype PKCS12 -storepass "$PASS" -keypass "$PASS"
"$KEYTOOL" -exportcert -rfc -alias standin -keystore "$OUT/server.p12" -storepass "$PASS" -file "$OUT/server.crt"
"$KEYTOOL" -importcert -noprompt -alias standin -file "$OUT/server.crt" \
  -keystore "$OUT/truststore.jks" -storetype JKS -storepass "$PASS"
echo "$san" > "$OUT/san.txt"
echo "standin-tls: $OUT/server.p12 + truststore.jks, SAN=$san"
