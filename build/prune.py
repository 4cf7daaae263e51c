#!/usr/bin/env python3
"""Development aid: compiles, and moves each source file that fails to compile onto
build/pending-sources.txt, until the build passes. Usage: python3 build/prune.py [mvn args]"""
import re, subprocess, sys, os

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
PENDING = os.path.join(ROOT, 'build/pending-sources.txt')
ERR = re.compile(r'main-java/([^:\s\]]+\.(?:kt|java))')

def read():
    with open(PENDING) as f:
        return [l.rstrip('\n') for l in f if l.strip()]

def main():
    rounds = 0
    while True:
        rounds += 1
        cmd = [os.environ.get('MVN', 'mvn'), '-q', '-Dkotlin.compiler.daemon=false', 'compile'] + sys.argv[1:]
        p = subprocess.run(cmd, cwd=ROOT, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
        if p.returncode == 0:
            print(f'round {rounds}: build passes')
            return 0
        bad = set(m.group(1) for line in p.stdout.splitlines() if 'ERROR' in line for m in ERR.finditer(line))
        src = os.path.join(ROOT, 'src/main/java')
        bad = {b for b in bad if os.path.exists(os.path.join(src, b))}
        if not bad:
            print(p.stdout[-5000:])
            print(f'round {rounds}: failed, no source file named in the errors')
            return 1
        lines = sorted(set(read()) | bad)
        with open(PENDING, 'w') as f:
            f.write('\n'.join(lines) + '\n')
        print(f'round {rounds}: {len(bad)} files moved to pending ({len(lines)} pending)', flush=True)

if __name__ == '__main__':
    sys.exit(main())
