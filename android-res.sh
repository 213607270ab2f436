#!/bin/sh
# Android part of the Maven build. exec-maven-plugin runs it in generate-sources, after
# maven-dependency-plugin copied the AARs to target/aar (main) and target/aar-test (test scope).
#  1. unzips each AAR into target/aar-x/NAME and its classes.jar (+ libs/*.jar) into target/classes
#     (main AARs) or target/test-classes (test AARs): Maven itself never puts an AAR on a class path;
#  2. runs aapt (aapt1) over src/main/res + src/main/assets + every AAR's res/: R.java for the app and for
#     each library package (--extra-packages) into target/generated-sources/r, and the compiled
#     resources, binary manifest and assets into target/resources.ap_;
#  3. points Robolectric at them: target/test-classes/com/android/tools/test_config.properties.
# Steps 1 and 2 are skipped when their inputs did not change, so a second build recompiles nothing.
set -eu
SELF=$(basename "$0")
cd "$(dirname "$0")"
T=target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$FRAMEWORK_RES" ] || {
  echo "$SELF: needs Debian's aapt, android-framework-res and unzip (apt-get install -y aapt android-framework-res unzip)" >&2
  exit 1
}

package_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

# 1. AARs
AARS=$(ls -l --time-style=+%s $T/aar $T/aar-test 2>/dev/null || true)
if [ "$AARS" != "$(cat $T/aar-x.list 2>/dev/null)" ]; then
  rm -rf $T/aar-x && mkdir -p $T/aar-x
  for aar in $T/aar/*.aar $T/aar-test/*.aar; do
    if [ -f "$aar" ]; then unzip -q "$aar" -d "$T/aar-x/$(basename "$aar" .aar)"; fi
  done
  # aapt1 refuses a format attribute on <attr name="android:..."> (constraintlayout 2.x)
  for v in $T/aar-x/*/res/values/values.xml; do
    sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g' "$v"
  done
  printf '%s\n' "$AARS" > $T/aar-x.list
fi
for aar in $T/aar/*.aar $T/aar-test/*.aar; do
  [ -f "$aar" ] || continue
  case $aar in $T/aar-test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for jar in "$T/aar-x/$(basename "$aar" .aar)"/classes.jar "$T/aar-x/$(basename "$aar" .aar)"/libs/*.jar; do
    # entries keep their own (old) dates, so maven-compiler-plugin sees no changed dependency
    if [ -f "$jar" ]; then mkdir -p $out && unzip -q -o "$jar" -d $out; fi
  done
done

# 2. aapt
AP=$T/resources.ap_
GEN=$T/generated-sources/r
INPUTS=$(printf '%s\n' "$AARS"; cksum "$SELF"; find src/main/AndroidManifest.xml src/main/res src/main/assets -printf '%p %s %T@\n' 2>/dev/null || true)
if [ ! -f "$AP" ] || [ "$INPUTS" != "$(cat $AP.inputs 2>/dev/null)" ]; then
  res="-S src/main/res" # the first -S wins: app resources override the libraries'
  assets=""
  if [ -d src/main/assets ]; then assets="-A src/main/assets"; fi
  pkgs=""
  for aar in $T/aar/*.aar; do
    case $aar in */com.android.support.*) continue ;; esac # support libraries: classes only
    x=$T/aar-x/$(basename "$aar" .aar)
    if [ -d "$x/res" ]; then res="$res -S $x/res"; fi
    if [ -s "$x/R.txt" ]; then pkgs="$pkgs:$(package_of "$x/AndroidManifest.xml")"; fi # it may use an R class
  done
  rm -rf "$GEN" && mkdir -p "$GEN" # aapt does not create the -J folder
  set -x
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res $assets \
    -I "$FRAMEWORK_RES" --extra-packages "${pkgs#:}" -J "$GEN" -F "$AP"
  { set +x; } 2>/dev/null
  printf '%s\n' "$INPUTS" > "$AP.inputs"
fi

# 3. Robolectric (4.18.1 reads exactly these three keys)
CONF=$T/test-classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$CONF")"
cat > "$CONF.new" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$AP
android_custom_package=$(package_of src/main/AndroidManifest.xml)
PROPS
if cmp -s "$CONF.new" "$CONF"; then rm "$CONF.new"; else mv "$CONF.new" "$CONF"; fi
