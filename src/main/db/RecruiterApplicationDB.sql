-- The asset database RecruiterApplicationDB.db that RecruiterDatabaseHelper copies on first open.
-- The build turns this script into the .db file. Only the tables the app reads from that copy:
--   ddModeVersionMapping  DDVersionDao (read by dd_name, update_version rewritten by LocationManager)
--   resdexlocation        location filter (DatabaseProvider resdexlocation#application,
--                         LocationExpandableAdapter, SearchRepository.saveLocations / names lookup)
-- user_version must equal RecruiterDatabaseHelper's version (81), or every open copies it again.
PRAGMA user_version = 81;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE ddModeVersionMapping (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    dd_name VARCHAR,
    dd_dependent_code VARCHAR,
    has_search VARCHAR,
    table_name VARCHAR,
    update_version VARCHAR
);
INSERT INTO ddModeVersionMapping (dd_name, dd_dependent_code, has_search, table_name, update_version) VALUES
    ('group_location', '', 'Y', 'resdexlocation', '1'),
    ('CITY_ENTITY', 'COUNTRY_ENTITY', 'Y', 'resdexlocation', '1'),
    ('COUNTRY_ENTITY', '', 'Y', 'resdexlocation', '1');

-- type S: a group row (state or custom group), parent = its own location_id;
-- type L: a location, parent = its group's location_id.
-- isCustomGroup: Y custom group, N state, Z the "Any" row.
CREATE TABLE resdexlocation (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    id INTEGER,
    location_id VARCHAR,
    name VARCHAR,
    type VARCHAR,
    parent VARCHAR,
    parent_name VARCHAR,
    isCustomGroup VARCHAR
);
INSERT INTO resdexlocation (id, location_id, name, type, parent, parent_name, isCustomGroup) VALUES
    (0, '0', 'Any', 'S', '0', 'Any', 'Z'),
    (1, '9507', 'Top Metro Cities', 'S', '9507', 'Top Metro Cities', 'Y'),
    (2, '9', 'Delhi / NCR', 'L', '9507', 'Top Metro Cities', 'Y'),
    (3, '134', 'Mumbai', 'L', '9507', 'Top Metro Cities', 'Y'),
    (4, '97', 'Bengaluru', 'L', '9507', 'Top Metro Cities', 'Y'),
    (5, '17', 'Hyderabad', 'L', '9507', 'Top Metro Cities', 'Y'),
    (6, '183', 'Chennai', 'L', '9507', 'Top Metro Cities', 'Y'),
    (7, '139', 'Pune', 'L', '9507', 'Top Metro Cities', 'Y'),
    (8, '232', 'Kolkata', 'L', '9507', 'Top Metro Cities', 'Y'),
    (9, 'a10', 'Delhi', 'S', 'a10', 'Delhi', 'N'),
    (10, '9', 'Delhi / NCR', 'L', 'a10', 'Delhi', 'N'),
    (11, 'a15', 'Karnataka', 'S', 'a15', 'Karnataka', 'N'),
    (12, '97', 'Bengaluru', 'L', 'a15', 'Karnataka', 'N'),
    (13, '98', 'Mysuru', 'L', 'a15', 'Karnataka', 'N'),
    (14, 'a18', 'Maharashtra', 'S', 'a18', 'Maharashtra', 'N'),
    (15, '134', 'Mumbai', 'L', 'a18', 'Maharashtra', 'N'),
    (16, '139', 'Pune', 'L', 'a18', 'Maharashtra', 'N'),
    (17, '136', 'Nagpur', 'L', 'a18', 'Maharashtra', 'N'),
    (18, 'a26', 'Tamil Nadu', 'S', 'a26', 'Tamil Nadu', 'N'),
    (19, '183', 'Chennai', 'L', 'a26', 'Tamil Nadu', 'N'),
    (20, '184', 'Coimbatore', 'L', 'a26', 'Tamil Nadu', 'N'),
    (21, 'a27', 'Telangana', 'S', 'a27', 'Telangana', 'N'),
    (22, '17', 'Hyderabad', 'L', 'a27', 'Telangana', 'N'),
    (23, 'a30', 'West Bengal', 'S', 'a30', 'West Bengal', 'N'),
    (24, '232', 'Kolkata', 'L', 'a30', 'West Bengal', 'N'),
    (25, 'a185', 'Other', 'S', 'a185', 'Other', 'N'),
    (26, '1000', 'Other City', 'L', 'a185', 'Other', 'N');
