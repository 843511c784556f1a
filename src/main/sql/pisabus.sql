-- The database that PisaBusDatabase copies from assets/pisabus.db; the build runs it through sqlite3.
-- A small made-up timetable: three lines, both directions, trips on weekdays and on holidays.
PRAGMA user_version = 66;

CREATE TABLE t_config ([key] TEXT PRIMARY KEY, [value] TEXT);
INSERT INTO t_config VALUES ('DB_VERSION', '66');

-- _id ends in d1 or d2, the direction that PisaMap's route query matches; d2 comes first, as
-- SelectBus's route map takes direction position 0 for 2 and 1 for 1.
CREATE TABLE t_bus (_id TEXT PRIMARY KEY, nome_bus TEXT, direction_bus TEXT);
INSERT INTO t_bus VALUES
	('rossa_d2', 'LAM Rossa', 'Ospedale Cisanello'),
	('rossa_d1', 'LAM Rossa', 'Stazione FS'),
	('verde_d2', 'LAM Verde', 'Piazza dei Miracoli'),
	('verde_d1', 'LAM Verde', 'Aeroporto'),
	('l21_d2', '21', 'Stazione FS'),
	('l21_d1', '21', 'Marina di Pisa');

CREATE TABLE t_busstop (_id INTEGER PRIMARY KEY, name_busstop TEXT, lat TEXT, lgt TEXT,
	counter INTEGER DEFAULT 0);
INSERT INTO t_busstop (_id, name_busstop, lat, lgt) VALUES
	(1, 'Stazione FS', '43.7085', '10.3987'),
	(2, 'Piazza Vittorio Emanuele II', '43.7117', '10.3996'),
	(3, 'Lungarno Pacinotti', '43.7166', '10.3989'),
	(4, 'Piazza dei Miracoli', '43.7230', '10.3966'),
	(5, 'Ospedale Cisanello', '43.7180', '10.4300'),
	(6, 'Aeroporto', '43.6959', '10.3983'),
	(7, 'Marina di Pisa', '43.6730', '10.2790');

CREATE TABLE t_busnote (note TEXT, note_meaning TEXT);
INSERT INTO t_busnote VALUES
	('sc', 'Solo nei giorni di scuola'),
	('NS', 'Non si effettua il sabato');

-- time_bustravel is HHMM; day_bustravel_start and _stop are MMDD; note_bustravel is '' for none.
-- type_bustravel is the day type on which the trip does not run: 'f' festivo, 'F' feriale, 'T' none.
CREATE TABLE t_bustravel (_id INTEGER PRIMARY KEY, id_bus TEXT, id_busstop INTEGER,
	time_bustravel INTEGER, type_bustravel TEXT, day_bustravel_start INTEGER,
	day_bustravel_stop INTEGER, note_bustravel TEXT DEFAULT '');

-- Each route: its stops in travel order with the minutes from the first stop.
CREATE TEMP TABLE route (id_bus TEXT, id_busstop INTEGER, offset INTEGER);
INSERT INTO route VALUES
	('rossa_d1', 5, 0), ('rossa_d1', 3, 5), ('rossa_d1', 2, 10), ('rossa_d1', 1, 15),
	('rossa_d2', 1, 0), ('rossa_d2', 2, 5), ('rossa_d2', 3, 10), ('rossa_d2', 5, 15),
	('verde_d1', 4, 0), ('verde_d1', 2, 6), ('verde_d1', 1, 12), ('verde_d1', 6, 18),
	('verde_d2', 6, 0), ('verde_d2', 1, 6), ('verde_d2', 2, 12), ('verde_d2', 4, 18),
	('l21_d1', 1, 0), ('l21_d1', 3, 10), ('l21_d1', 7, 25),
	('l21_d2', 7, 0), ('l21_d2', 3, 15), ('l21_d2', 1, 25);

-- Departures from the first stop.
CREATE TEMP TABLE run (route TEXT, start INTEGER, type TEXT, note TEXT);
WITH RECURSIVE h(t) AS (SELECT 600 UNION ALL SELECT t + 100 FROM h WHERE t < 2100)
INSERT INTO run SELECT 'rossa', t, 'f', '' FROM h UNION ALL SELECT 'rossa', t + 30, 'f', '' FROM h
	UNION ALL SELECT 'rossa', t + 115, 'F', '' FROM h WHERE t < 2000
	UNION ALL SELECT 'verde', t + 10, 'f', '' FROM h UNION ALL SELECT 'verde', t + 140, 'F', '' FROM h;
UPDATE run SET note = 'sc' WHERE route = 'rossa' AND start = 730;
UPDATE run SET note = 'NS' WHERE route = 'verde' AND start = 1810;
INSERT INTO run VALUES ('l21', 620, 'T', ''), ('l21', 1320, 'T', 'p'), ('l21', 1920, 'T', ''),
	('l21', 2220, 'T', '');

INSERT INTO t_bustravel (id_bus, id_busstop, time_bustravel, type_bustravel, day_bustravel_start,
	day_bustravel_stop, note_bustravel)
SELECT route.id_bus, route.id_busstop, (start / 100 + (start % 100 + offset) / 60) * 100
	+ (start % 100 + offset) % 60, type, 101, 1231, note
FROM run JOIN route ON route.id_bus LIKE run.route || '_d%' ORDER BY 3;

CREATE TABLE t_user (_id INTEGER PRIMARY KEY, simis_username TEXT, gender TEXT,
	level_education INTEGER, range_age INTEGER, type_work INTEGER, mobiwallet INTEGER);

CREATE TABLE t_sms (_id INTEGER PRIMARY KEY, number TEXT, date TEXT, time TEXT, cost TEXT,
	period TEXT, cv TEXT, piva TEXT);
