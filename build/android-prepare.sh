#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies has put every
# resolved .aar into $T/aars/<scope>/. Unpacks each aar: classes.jar + libs/*.jar -> target/classes
# (test-scope aars -> target/test-classes); res/ -> one more aapt -S (app first = highest priority).
# Then ONE aapt v1 run writes R.java for the app and for every library whose code uses its own R
# (--extra-packages: same ids everywhere) and the resource apk that Robolectric loads.
# Usage: android-prepare.sh TARGET_DIR FRAMEWORK_RES_APK OUT_APK [ANDROID_ALL_JAR]
set -euo pipefail
T=$1 FW=$2 APK=$3
R=$T/generated-sources/r
rm -rf "$T/aar" "$R" && mkdir -p "$T/aar" "$R" "$T/classes" "$T/test-classes"
S=() PKGS=()
for aar in "$T"/aars/*/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  out=$T/classes; [[ $aar == */aars/test/* ]] && out=$T/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
  done
  if [[ $aar == */aars/test/* ]]; then continue; fi
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # aapt2 shorthand (lifecycle 2.3+, savedstate 1.1+) that aapt v1 rejects ("Found tag id where item is expected")
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    S+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if grep -qaF "${pkg//.//}/R\$" <(unzip -p "$d/classes.jar"); then PKGS+=("$pkg"); fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
# android-all is the whole framework, hidden API included: its int Context.getUserId() (not in the
# SDK's android.jar) clashes with the app's String getUserId() in BaseActionBarActivity/BaseActivity.
# Compile-only copies of the two classes with that method renamed go first on the compile
# classpath; the pom deletes them again in process-classes.
if [ -n "${4:-}" ]; then
  (cd "$T/classes" && unzip -qo "$4" android/content/Context.class android/content/ContextWrapper.class &&
   perl -0777 -pi -e 's/\x01\x00\x09getUserId/\x01\x00\x0egetUserIdAsInt/g' android/content/Context.class android/content/ContextWrapper.class)
fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -A src/main/assets -I "$FW" -J "$R" -F "$APK" --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
# ~22 R.java of ~1.3 MB, mostly javadoc: without it javac takes ~4 s instead of ~6.5 s
find "$R" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs' {} +
