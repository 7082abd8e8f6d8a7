# Merge driver for build/left-out.txt while bringing branches together (not used by the build or CI). Set up with:
#   git config merge.leftout.driver "python3 build/tools/leftout-merge.py %O %A %B"
#   echo "build/left-out.txt merge=leftout" >> "$(git rev-parse --git-common-dir)/info/attributes"
# git merge driver for build/left-out.txt: a line stays if neither side removed it; lines either side added are kept.
import sys
O, A, B = (open(p).read().splitlines() for p in sys.argv[1:4])
so, sa, sb = set(O), set(A), set(B)
out = []
for l in A + [x for x in B if x not in sa]:
    if l in out and l.strip():
        continue
    if l in so and (l not in sa or l not in sb):
        continue
    out.append(l)
open(sys.argv[2], 'w').write('\n'.join(out) + '\n')
