#!/usr/bin/env bash
# Android build steps that Maven lacks: unpacks the AARs that the dependency plugin copied, puts
# their classes on the class paths, makes R and the resource package with aapt, and compiles the
# native library. Argument: the JDK home, for the JNI headers.
set -euo pipefail
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/native
res=() packages=()
for aar in $t/aar/*.aar $t/aar-test/*.aar; do
  case "$aar" in $t/aar-test/*) [ -f "$t/aar/$(basename "$aar")" ] && continue ;; esac
  dir=$t/unpacked/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  case "$aar" in $t/aar-test/*) classes=$t/test-classes ;; *) classes=$t/classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
gcc -shared -fPIC -I"$1/include" -I"$1/include/linux" src/main/jni/LayoutRenderingComponent.c \
  -o $t/native/libLayoutRenderingComponent.so
