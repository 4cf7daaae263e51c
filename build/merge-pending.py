#!/usr/bin/env python3
"""git merge driver for build/pending-sources.txt (git config merge.pending.driver
"python3 build/merge-pending.py %O %A %B"): a file taken off the list on either side stays off;
a file put on by either side is on."""
import sys
o, a, b = ([l.strip() for l in open(p) if l.strip()] for p in sys.argv[1:4])
so, sa, sb = set(o), set(a), set(b)
result = sorted((so & sa & sb) | (sa - so) | (sb - so))
with open(sys.argv[2], 'w') as f:
    f.write(''.join(l + '\n' for l in result))
