create table if not exists WJ(WJBM varchar primary key, NAME varchar, PATH varchar, WJSIZE varchar, GS varchar, COMMITEDATE varchar, SCR varchar);
create table if not exists WJGL(WJBM varchar, WJ varchar);
create table if not exists ZZJGXX(ZZJGDM varchar primary key, DWMC varchar, SJZZJGDM varchar, PXH integer);
create table if not exists RYJBQK(RYBM varchar primary key, XM varchar, ZZJGDM varchar);
