-- Tables of src/main/assets/webfiltros.db, with no catalogue rows: they arrive through the sync.
-- Column names are the JSON keys of the sync service (FiltroDAO.armarParametros) and the ones
-- that the DAOs and activities read. Measures are NUMERIC, so that whole values read back as "76",
-- not "76.0" (FichaFiltro tells the aireautomotriz icon by "0 mm").
CREATE TABLE config (id INTEGER PRIMARY KEY AUTOINCREMENT, fecha_actualiza_bd TEXT);
CREATE TABLE filtros (id INTEGER PRIMARY KEY, codigo TEXT, codigo_buscar TEXT, clase TEXT,
    descripcion TEXT, precio NUMERIC, und_empaque INTEGER, fecha_actualiza TEXT);
CREATE TABLE aireautomotriz (id INTEGER PRIMARY KEY, id_codigo INTEGER, codigo TEXT,
    codigo_buscar TEXT, tipo TEXT, diametroext1 NUMERIC, diametroext2 NUMERIC, diametroint1 NUMERIC,
    diametroint2 NUMERIC, altura NUMERIC, detalle1 TEXT, detalle2 TEXT, imagen TEXT);
CREATE TABLE aireindustrial (id INTEGER PRIMARY KEY, id_codigo INTEGER, codigo TEXT,
    codigo_buscar TEXT, tipo TEXT, diametroext1 NUMERIC, diametroext2 NUMERIC, diametroint1 NUMERIC,
    diametroint2 NUMERIC, altura NUMERIC, detalle1 TEXT, detalle2 TEXT, imagen TEXT);
CREATE TABLE combustible (id INTEGER PRIMARY KEY, id_codigo INTEGER, codigo TEXT,
    codigo_buscar TEXT, tipo TEXT, diametroext NUMERIC, entrada NUMERIC, salida NUMERIC, altura NUMERIC,
    detalle1 TEXT, detalle2 TEXT, imagen TEXT);
CREATE TABLE elemento (id INTEGER PRIMARY KEY, id_codigo INTEGER, codigo TEXT,
    codigo_buscar TEXT, tipo TEXT, diametroext1 NUMERIC, diametroint1 NUMERIC, diametroint2 NUMERIC,
    altura NUMERIC, detalle1 TEXT, detalle2 TEXT, imagen TEXT);
CREATE TABLE panel (id INTEGER PRIMARY KEY, id_codigo INTEGER, codigo TEXT, codigo_buscar TEXT,
    tipo TEXT, largo NUMERIC, ancho NUMERIC, altura NUMERIC, detalle1 TEXT, detalle2 TEXT, imagen TEXT);
CREATE TABLE sellado (id INTEGER PRIMARY KEY, id_codigo INTEGER, codigo TEXT,
    codigo_buscar TEXT, tipo TEXT, diametroext NUMERIC, rosca TEXT, altura NUMERIC,
    diametroempext NUMERIC, diametroempint NUMERIC, espesoremp NUMERIC, valvulaal INTEGER,
    valvulaad INTEGER, detalle1 TEXT, detalle2 TEXT, imagen TEXT);
CREATE TABLE equivalencias (id INTEGER PRIMARY KEY, id_codigo INTEGER, id_marca INTEGER,
    codigo TEXT, codigo_buscar TEXT, codigo_marca TEXT, codigo_marca_buscar TEXT);
CREATE TABLE equivalencias_marcas (id INTEGER PRIMARY KEY, marca TEXT);
CREATE TABLE aplicaciones (id INTEGER PRIMARY KEY, id_tipo INTEGER, id_marca INTEGER,
    id_vehiculo INTEGER, codigo TEXT, aplicacion TEXT, id_codigo INTEGER, detalle TEXT);
CREATE TABLE aplicaciones_tipos (id INTEGER PRIMARY KEY, aplicacion TEXT);
CREATE TABLE aplicaciones_marcas (id INTEGER PRIMARY KEY, marca TEXT);
CREATE TABLE aplicaciones_vehiculos (id INTEGER PRIMARY KEY, id_marca INTEGER, modelo TEXT,
    motor TEXT, cilindrada TEXT, anio TEXT);
