#!/usr/bin/env bash
# Build step (called by maven-antrun in generate-sources): unpacks the AAR dependencies that
# maven-dependency-plugin copied to target/aars, puts their classes on the class path
# (target/classes), and runs aapt over the app's res and every AAR's res. aapt writes R for the
# manifest package and for each R package the code imports; the R2 copies ButterKnife code uses
# are made from them.
set -euo pipefail
target=${1:-target}
framework=${2:-/usr/share/android-framework-res/framework-res.apk}
rdir=$target/generated-sources/r
# R packages the code uses that have no committed R.java
r_packages="com.valsaro.minebex.base com.valsaro.minebex.basesdk com.valsaro.minebex.bizview
 com.valsaro.minebex.weex com.valsaro.minebex.automation com.valsaro.minebex.debugdevelopsdk
 com.valsaro.xdian.trade com.valsaro.xdian.team com.valsaro.xdian.vip com.valsaro.xdian.pdtdetail
 com.valsaro.xdian.store com.valsaro.xdian.rule com.valsaro.xdian.grade com.valsaro.xdian.member
 com.valsaro.xdian.home com.valsaro.xdian.product com.valsaro.xdian.coupon com.valsaro.xdian.xsdk
 com.valsaro.xdian.market com.minebex.android.hbautumn com.minebex.android.hbview
 com.minebex.android.feedback com.minebex.common.share com.valsaro.android.hbvideoplayer
 com.valsaro.android.labels com.valsaro.android.update com.yalantis.ucrop"
# packages whose code uses ButterKnife's R2
r2_packages="com.valsaro.xdian.coupon com.valsaro.xdian.grade com.valsaro.xdian.home
 com.valsaro.xdian.member com.valsaro.xdian.pdtdetail com.valsaro.xdian.product
 com.valsaro.xdian.team com.valsaro.xdian.trade"

mkdir -p "$target/aar" "$target/classes" "$rdir"
res_args=()
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  dir=$target/aar/$(basename "$aar" .aar)
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    touch "$dir"
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && r_packages="$r_packages $pkg"
done
extra=$(echo $r_packages | tr ' ' ':')
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I "$framework" -J "$rdir" -F "$target/resources.ap_" --extra-packages "$extra"
for pkg in $r2_packages; do
  d=$rdir/${pkg//.//}
  sed 's/public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
done
