#!/bin/bash
# Resource step of the Maven build (no Android SDK): unpacks the AARs, links all resources with Debian's aapt (v1)
# against framework-res.apk, writes the app's R (plus R.navigation) and one R per library package.
set -euo pipefail; shopt -s nullglob
PKG=$1 T=target MAN=src/main/AndroidManifest.xml FW=/usr/share/android-framework-res/framework-res.apk
ST=$T/res.stamp
[ -f $ST ] && [ -z "$(find src/main/res $MAN $T/aars $T/test-aars build -newer $ST | head -1)" ] && exit 0
G=$T/generated-sources/r RS=$T/rs
rm -rf $T/aar $RS $G $T/rtxt && mkdir -p $T/aar $RS/app $RS/ids/values $G $T/rtxt/lib $T/classes $T/test-classes

# AARs: classes.jar and libs/*.jar onto the class path (test-only AARs onto the test one), res to a build copy
for f in $T/aars/*.aar $T/test-aars/*.aar; do
    n=$(basename $f .aar) d=$T/aar/$(basename $f .aar)
    unzip -qo $f -d $d && rm -rf $d/jni
    o=$T/classes; [[ $f == $T/test-aars/* ]] && o=$T/test-classes
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $o; done
    [ $o = $T/classes ] || continue
    [ -d $d/res ] && cp -r $d/res $RS/$n
    p=$(grep -o ' package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2 || true)
    [ -n "$p" ] && [ "$p" != "$PKG" ] && [ -s $d/R.txt ] && cat $d/R.txt >> $T/rtxt/lib/$p
done
for o in $T/classes $T/test-classes; do rm -f $o/META-INF/{*.SF,*.RSA,*.DSA,MANIFEST.MF}; done

# app res: navigation/ becomes xml/ (aapt v1 has no navigation type)
cp -r src/main/res/. $RS/app/
if [ -d $RS/app/navigation ]; then
    mkdir -p $T/aar $RS/app/xml && mv $RS/app/navigation/* $RS/app/xml/ && rmdir $RS/app/navigation
    grep -rlZ '@navigation/' $RS/app | xargs -0r sed -i 's#@navigation/#@xml/#g'
fi

# what this aapt refuses: API 30+ folders, <id>, format= on android: attrs, percent dimens
find $RS -mindepth 2 -maxdepth 2 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
find $RS -path '*/values*/*.xml' -print0 | xargs -0 sed -i -E \
    -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
# every @+id/ declared up front (aapt rejects a forward @id/ reference)
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_]+' $RS | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'; } > $RS/ids/values/ids.xml

S=(-S $RS/app) # leftmost -S wins: app, then material (it overrides appcompat), then the rest
for d in $RS/com.google.android.material* $RS/*; do
    [[ " ${S[*]} " == *" $d "* || $d == $RS/ids || $d == $RS/app ]] || S+=(-S $d)
done
aapt package -f -m --auto-add-overlay --no-crunch -M $MAN -I $FW "${S[@]}" -S $RS/ids --custom-package $PKG \
    -J $G --output-text-symbols $T/rtxt -F $T/resources.ap_

# R.navigation = the graphs' R.xml ids
R=$G/${PKG//.//}/R.java
nav=$(for f in src/main/res/navigation/*.xml; do [ -f $f ] && b=$(basename $f .xml) && echo -n "public static final int $b=R.xml.$b;"; done)
sed -i "\$s#^}#public static final class navigation {$nav}\n}#" $R

# library R classes: their R.txt symbols, values as linked into the app's R.txt
for f in $T/rtxt/lib/*; do
    p=$(basename $f) && mkdir -p $G/${p//.//}
    awk -v P=$p 'FNR==NR { k=$2" "$3; $1=$2=$3=""; v[k]=substr($0,4); next }
        !s[$2" "$3]++ { x=v[$2" "$3]; if (x=="") x=($1=="int")?"0":"{}"; b[$2]=b[$2] "public static final " $1 " " $3 "=" x ";\n" }
        END { print "package " P ";\npublic final class R {"; for (c in b) print "public static final class " c " {\n" b[c] "}"; print "}" }' \
        $T/rtxt/R.txt $f > $G/${p//.//}/R.java
done
touch $ST
