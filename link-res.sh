#!/bin/bash
set -e
cd target
mkdir -p gen
for a in dependency/*.aar; do
  d=${a%.aar}
  unzip -qo $a classes.jar 'res/*' -d $d || [ $? = 11 ]
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d classes
  [ ! -f $d/res/values/values.xml ] || [[ $d == */core-1* ]] || res="$res -S $d/res"
done
sed -i 's/<id name=/<item type="id" name=/' dependency/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -F res.apk -J gen --custom-package androidx.compose.ui \
  --extra-packages androidx.core:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate:androidx.activity:androidx.customview.poolingcontainer
javac -d classes $(find gen -name '*.java')
