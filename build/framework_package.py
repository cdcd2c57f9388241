#!/usr/bin/env python3
"""Sets the package id of an APK's resource table to 0x01, the framework's: aapt2 refuses to link
with that id, so build/resources.sh links the extra framework attributes as 0x02 and patches it."""
import struct, sys, zipfile

path = sys.argv[1]
with zipfile.ZipFile(path) as z:
    names = z.namelist()
    data = {n: z.read(n) for n in names}
arsc = bytearray(data['resources.arsc'])
off = struct.unpack_from('<H', arsc, 2)[0]
while off < len(arsc):
    chunk_type, _, size = struct.unpack_from('<HHI', arsc, off)
    if chunk_type == 0x0200:
        struct.pack_into('<I', arsc, off + 8, 1)
    off += size
data['resources.arsc'] = bytes(arsc)
with zipfile.ZipFile(path, 'w') as out:
    for n in names:
        mode = zipfile.ZIP_STORED if n == 'resources.arsc' else zipfile.ZIP_DEFLATED
        out.writestr(zipfile.ZipInfo(n), data[n], compress_type=mode)
