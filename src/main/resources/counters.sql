-- The schema of the counters database; it is run on every connect, so it creates only what is missing.
CREATE TABLE IF NOT EXISTS SHKCounters (
    name VARCHAR(100),
    the_number DECIMAL(19,0),
    oid DECIMAL(19,0) NOT NULL PRIMARY KEY,
    version INTEGER NOT NULL
);
-- New object ids.
CREATE SEQUENCE IF NOT EXISTS objectid_seq START WITH 1000000;
