#!/usr/bin/env bash
# The Android build steps that Maven has no plugin for (pom.xml runs this in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aar into target/classes, builds
# the resources with aapt2 (ids kept from the committed R.java files), generates the view binding
# classes from the layouts and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=target; GEN=$T/generated-sources/android; FLAT=$T/res-flat
rm -rf $T/aar-x $GEN $FLAT; mkdir -p $T/aar-x $T/classes $GEN $FLAT
R=(); PKGS=()
for aar in $T/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aar-x/$n
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes; done
  if [ -d "$d/res" ]; then
    # framework-res.apk is API 29 and has no android:lStar (API 31).
    [ -f "$d/res/values/values.xml" ] && sed -i '/android:lStar/d' "$d/res/values/values.xml"
    aapt2 compile --dir "$d/res" -o $FLAT/$n.zip; R+=(-R $FLAT/$n.zip)
  fi
  [ -f "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt2 compile --dir src/main/res -o $FLAT/app.zip

# Stable ids from the committed R classes: com.example.mhua360:TYPE/NAME = 0x...
awk '/static final class/ { t = $5 }
     /static int [A-Za-z0-9_]+ = 0x/ { n = $4; v = $6; sub(";", "", v); if (t == "style") gsub("_", ".", n);
       print "com.example.mhua360:" t "/" n " = " v }' \
  src/main/java/com/example/mhua360/R.java src/main/java/androidx/fragment/R.java > $T/stable-ids.txt

aapt2 link -o $T/resources.apk -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --manifest src/main/AndroidManifest.xml "${R[@]}" -R $FLAT/app.zip --stable-ids $T/stable-ids.txt \
  --java $GEN --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
rm $GEN/com/example/mhua360/R.java $GEN/androidx/fragment/R.java

mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.example.mhua360
EOF

# View binding: a class per layout with a field per view that has an android:id.
B=$GEN/com/example/mhua360/databinding; mkdir -p $B
type_of() { case $1 in *.*) echo "$1";; View) echo android.view.View;; WebView) echo android.webkit.WebView;; *) echo "android.widget.$1";; esac; }
camel() { echo "$1" | sed -E 's/_([a-z0-9])/\U\1/g'; }
for f in src/main/res/layout/*.xml; do
  layout=$(basename "$f" .xml); cls=$(camel "_$layout" | sed 's/^_//')Binding
  tags=$(tr '\n' ' ' < "$f" | sed 's/</\n</g' | grep -E '^<[A-Za-z]')
  root=$(type_of "$(echo "$tags" | head -1 | sed -E 's/^<([A-Za-z0-9.]+).*/\1/')")
  views=$(echo "$tags" | sed -nE 's/^<([A-Za-z0-9.]+)[^>]*android:id="@\+id\/([A-Za-z0-9_]+)".*/\1 \2/p')
  {
    echo "package com.example.mhua360.databinding;"
    echo "public final class $cls {"
    echo "  private final $root rootView;"
    while read -r tag id; do [ -n "$id" ] && echo "  public final $(type_of "$tag") $(camel "$id");"; done <<< "$views"
    echo "  private $cls(android.view.View root) {"
    echo "    rootView = ($root) root;"
    while read -r tag id; do [ -n "$id" ] && echo "    $(camel "$id") = root.findViewById(com.example.mhua360.R.id.$id);"; done <<< "$views"
    echo "  }"
    echo "  public $root getRoot() { return rootView; }"
    echo "  public static $cls bind(android.view.View view) { return new $cls(view); }"
    echo "  public static $cls inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }"
    echo "  public static $cls inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attach) {"
    echo "    android.view.View root = inflater.inflate(com.example.mhua360.R.layout.$layout, parent, false);"
    echo "    if (attach) parent.addView(root);"
    echo "    return bind(root);"
    echo "  }"
    echo "}"
  } > $B/$cls.java
done
