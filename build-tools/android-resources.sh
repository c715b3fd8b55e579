#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R and the resource APK with Debian's aapt.
# Runs from the pom in generate-sources, after dependency:copy-dependencies filled target/aar.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/host $T/classes $T/test-classes $T/generated-sources/r $T/aar/x

extract() { # aar file, classes dir
  local name d
  name=$(basename "$1" .aar)
  d=$T/aar/x/$name
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -q -o "$1" -d "$d"
    # The framework here is API 29: newer qualifiers and attributes are left out.
    if [ -d "$d/res" ]; then
      find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
      find "$d/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="android:lStar"\s*/>##g' {} +
    fi
  fi
  if [ -f "$d/classes.jar" ] && [ ! -f "$2/.aar-$name" ]; then
    unzip -qq -o "$d/classes.jar" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
    touch "$2/.aar-$name"
  fi
}

for f in $T/aar/main/*.aar; do extract "$f" $T/classes; done
for f in $T/aar/all/*.aar; do
  [ -f "$T/aar/main/$(basename "$f")" ] || extract "$f" $T/test-classes
done

res=() pkgs=()
for f in $T/aar/main/*.aar; do
  d=$T/aar/x/$(basename "$f" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")

# The host's merged manifest: the app's, with the sign-in stand-in where Play services would
# declare Google's credential provider, and Firebase's component discovery as the messaging and
# installations libraries declare it, plus the push stand-in's registrar and the provider that sets
# Firebase up in place of FirebaseInitProvider and the google-services configuration.
reg=com.google.firebase.components.ComponentRegistrar
sed 's#</application>#    <service android:name="androidx.credentials.playservices.CredentialProviderMetadataHolder" android:exported="false">\
            <meta-data android:name="androidx.credentials.CREDENTIAL_PROVIDER_KEY" android:value="signin.GoogleSignInStandIn" />\
        </service>\
        <service android:name="com.google.firebase.components.ComponentDiscoveryService" android:exported="false">\
            <meta-data android:name="com.google.firebase.components:com.google.firebase.messaging.FirebaseMessagingRegistrar" android:value="'$reg'" />\
            <meta-data android:name="com.google.firebase.components:com.google.firebase.installations.FirebaseInstallationsRegistrar" android:value="'$reg'" />\
            <meta-data android:name="com.google.firebase.components:fcm.FirebaseMessagingStandInRegistrar" android:value="'$reg'" />\
        </service>\
        <provider android:name="fcm.FirebaseStandInStart" android:authorities="com.dalrenia.android.firebaseinitprovider" android:exported="false" android:initOrder="100" />\
    </application>#' src/main/AndroidManifest.xml > $T/host/AndroidManifest.xml

# The resource APK serves the host (Robolectric), so it carries the host's manifest; R is the same.
out=$(aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M $T/host/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" \
  -F $T/resources.ap_ 2>&1) || { echo "$out" >&2; exit 1; }
echo "$out" | grep -v 'nothing matches overlay' >&2 || true

# Robolectric reads where the resources and the manifest are from the test class path.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/$T/host/AndroidManifest.xml
android_custom_package=com.dalrenia.android
EOF
