#!/usr/bin/env bash
# Stand-in for a Minecraft folder, to try the installer on: Minecraft itself, the host, is not rebuilt.
# It makes bin/minecraft.jar with META-INF/MANIFEST.MF, net/minecraft/client/Minecraft.class (not a
# real class: only the text "Minecraft VERSION" that the installer reads the version from) and
# title/splashes.txt, and one world, saves/World1/level.dat.
# Usage: stubs/make-minecraft-folder.sh FOLDER [VERSION]   (VERSION: 1.2.5 when not given)
set -e
folder=${1:?usage: $0 FOLDER [VERSION]}
version=${2:-1.2.5}
content=$(mktemp -d)
mkdir -p "$content/net/minecraft/client" "$content/title" "$folder/bin" "$folder/saves/World1"
printf 'Minecraft %s' "$version" > "$content/net/minecraft/client/Minecraft.class"
echo "A stand-in for Minecraft's splash texts" > "$content/title/splashes.txt"
jar cf "$folder/bin/minecraft.jar" -C "$content" .
rm -r "$content"
echo "A stand-in world" > "$folder/saves/World1/level.dat"
echo "Stand-in Minecraft $version folder: $folder"
