-- The knowledge base of n4e core. Every table starts with the standard columns, read by
-- position: uniqueid, version, created, creator, changed, changedfrom, inuse, client.
-- Free text is kept in its stored form, where ' and & take five characters each (&#39;, &amp;):
-- its columns hold five times the length that the check classes allow.

CREATE TABLE IF NOT EXISTS ExpSystem (
    uniqueid varchar(35) PRIMARY KEY,
    version bigint,
    created bigint,
    creator varchar(35),
    changed bigint,
    changedfrom varchar(35),
    inuse integer,
    client varchar(35),
    name varchar(150),
    description varchar(2500)
);

CREATE TABLE IF NOT EXISTS ExpAttribute (
    uniqueid varchar(35) PRIMARY KEY,
    version bigint,
    created bigint,
    creator varchar(35),
    changed bigint,
    changedfrom varchar(35),
    inuse integer,
    client varchar(35),
    name varchar(150),
    codomain varchar(35),
    valuetype varchar(35),
    initialattribute integer,
    question varchar(1500),
    adddata varchar(1500),
    description varchar(2500),
    idexpsystem varchar(35)
);

CREATE TABLE IF NOT EXISTS ExpCodomain (
    uniqueid varchar(35) PRIMARY KEY,
    version bigint,
    created bigint,
    creator varchar(35),
    changed bigint,
    changedfrom varchar(35),
    inuse integer,
    client varchar(35),
    value varchar(250),
    idexpattribute varchar(35)
);

CREATE TABLE IF NOT EXISTS ExpRule (
    uniqueid varchar(35) PRIMARY KEY,
    version bigint,
    created bigint,
    creator varchar(35),
    changed bigint,
    changedfrom varchar(35),
    inuse integer,
    client varchar(35),
    ruleid bigint,
    enabled integer,
    description varchar(1500),
    priorprob double precision,
    idexpsystem varchar(35)
);

CREATE TABLE IF NOT EXISTS ExpCondition (
    uniqueid varchar(35) PRIMARY KEY,
    version bigint,
    created bigint,
    creator varchar(35),
    changed bigint,
    changedfrom varchar(35),
    inuse integer,
    client varchar(35),
    sort bigint,
    condition varchar(35),
    operator varchar(35),
    operand varchar(175),
    idexprule varchar(35),
    idexpattribute varchar(35)
);

CREATE TABLE IF NOT EXISTS Project (
    uniqueid varchar(35) PRIMARY KEY,
    version bigint,
    created bigint,
    creator varchar(35),
    changed bigint,
    changedfrom varchar(35),
    inuse integer,
    client varchar(35),
    name varchar(250),
    projdate date,
    remarks varchar(2500),
    idexpsystem varchar(35)
);

CREATE TABLE IF NOT EXISTS ResultAtt (
    uniqueid varchar(35) PRIMARY KEY,
    version bigint,
    created bigint,
    creator varchar(35),
    changed bigint,
    changedfrom varchar(35),
    inuse integer,
    client varchar(35),
    idexpattribute varchar(35),
    idproject varchar(35)
);

CREATE TABLE IF NOT EXISTS ResultValue (
    uniqueid varchar(35) PRIMARY KEY,
    version bigint,
    created bigint,
    creator varchar(35),
    changed bigint,
    changedfrom varchar(35),
    inuse integer,
    client varchar(35),
    value varchar(250),
    ruleno bigint,
    idresultatt varchar(35)
);

CREATE TABLE IF NOT EXISTS KeyWord (
    uniqueid varchar(35) PRIMARY KEY,
    version bigint,
    created bigint,
    creator varchar(35),
    changed bigint,
    changedfrom varchar(35),
    inuse integer,
    client varchar(35),
    name varchar(50),
    keyset varchar(35),
    used integer
);

CREATE TABLE IF NOT EXISTS Protocol (
    uniqueid varchar(35) PRIMARY KEY,
    version bigint,
    created bigint,
    creator varchar(35),
    changed bigint,
    changedfrom varchar(35),
    inuse integer,
    client varchar(35),
    name varchar(30),
    protocoltype varchar(35),
    actiondate bigint,
    tableuid varchar(35),
    shorttext varchar(35),
    text varchar(40)
);

-- Databases made when the free-text columns had only the length of the text get the room too.
ALTER TABLE ExpSystem ALTER COLUMN name TYPE varchar(150), ALTER COLUMN description TYPE varchar(2500);
ALTER TABLE ExpAttribute ALTER COLUMN name TYPE varchar(150), ALTER COLUMN question TYPE varchar(1500), ALTER COLUMN adddata TYPE varchar(1500), ALTER COLUMN description TYPE varchar(2500);
ALTER TABLE ExpCodomain ALTER COLUMN value TYPE varchar(250);
ALTER TABLE ExpRule ALTER COLUMN description TYPE varchar(1500);
ALTER TABLE ExpCondition ALTER COLUMN operand TYPE varchar(175);
ALTER TABLE Project ALTER COLUMN name TYPE varchar(250), ALTER COLUMN remarks TYPE varchar(2500);
ALTER TABLE ResultValue ALTER COLUMN value TYPE varchar(250);

-- The keywords that the code compares against; a keyword belongs to the list of its keyset.
INSERT INTO KeyWord (uniqueid,version,created,creator,changed,changedfrom,inuse,client,name,keyset,used) VALUES
    ('-72c8c14d:13cbf89ea6b:-7ff7',0,0,'n4e',null,null,0,'n4e','IF','condition',0),
    ('-72c8c14d:13cbf89ea6b:-7ff6',0,0,'n4e',null,null,0,'n4e','AND','condition',0),
    ('-7809eaa8:159267fd635:-7fe7',0,0,'n4e',null,null,0,'n4e','OR','condition',0),
    ('-72c8c14d:13cbf89ea6b:-7ff5',0,0,'n4e',null,null,0,'n4e','THEN','condition',0),
    ('12c5e122:13cf85acfca:-8000',0,0,'n4e',null,null,0,'n4e','ELSE','condition',0),
    ('-72c8c14d:13cbf89ea6b:-7ff2',0,0,'n4e',null,null,0,'n4e','<','operator',0),
    ('-72c8c14d:13cbf89ea6b:-7ff0',0,0,'n4e',null,null,0,'n4e','<=','operator',0),
    ('-72c8c14d:13cbf89ea6b:-7ff3',0,0,'n4e',null,null,0,'n4e','=','operator',0),
    ('-72c8c14d:13cbf89ea6b:-7ff1',0,0,'n4e',null,null,0,'n4e','>','operator',0),
    ('-72c8c14d:13cbf89ea6b:-7fef',0,0,'n4e',null,null,0,'n4e','>=','operator',0),
    ('-22c23c05:13cc8f57810:-8000',0,0,'n4e',null,null,0,'n4e','!=','operator',0),
    ('-72c8c14d:13cbf89ea6b:-7fee',0,0,'n4e',null,null,0,'n4e','any','operator',0),
    ('-72c8c14d:13cbf89ea6b:-7fff',0,0,'n4e',null,null,0,'n4e','boolean','codomain',0),
    ('-72c8c14d:13cbf89ea6b:-7ffd',0,0,'n4e',null,null,0,'n4e','float','codomain',0),
    ('-72c8c14d:13cbf89ea6b:-7ffe',0,0,'n4e',null,null,0,'n4e','integer','codomain',0),
    ('-72c8c14d:13cbf89ea6b:-7ffc',0,0,'n4e',null,null,0,'n4e','set','codomain',0),
    ('-10553fa8:13cc8d95901:-7ffe',0,0,'n4e',null,null,0,'n4e','string','codomain',0),
    ('6935473a:13cf7e0dacf:-7fff',0,0,'n4e',null,null,0,'n4e','assignment','codomain',0),
    ('-72c8c14d:13cbf89ea6b:-7ffa',0,0,'n4e',null,null,0,'n4e','single value','valuetype',0),
    ('-72c8c14d:13cbf89ea6b:-7ff9',0,0,'n4e',null,null,0,'n4e','multiple values','valuetype',0),
    ('dec20d6:1244d75eb11:-8000',0,0,'n4e',null,null,0,'n4e','delete','protocoltype',0)
ON CONFLICT (uniqueid) DO NOTHING;
