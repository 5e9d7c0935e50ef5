// Loads the sample data into the Soccs backend through the REST API (master key), once.
const fs = require('fs');
const path = require('path');

const URL = 'http://localhost:1337/parse';
const HEADERS = { 'X-Parse-Application-Id': 'soccs', 'X-Parse-Master-Key': 'soccsMasterKey' };

async function api(method, route, body, contentType = 'application/json') {
  const res = await fetch(URL + route, {
    method,
    headers: { ...HEADERS, 'Content-Type': contentType },
    body: body === undefined ? undefined : contentType === 'application/json' ? JSON.stringify(body) : body,
  });
  const json = await res.json().catch(() => null);
  if (!res.ok) throw new Error(`${method} ${route} -> HTTP ${res.status} ${JSON.stringify(json)}`);
  return json;
}

// Creates the rows of a class one by one (POST /batch fails in parse-server 9.10.0 with router 2.3.0);
// returns the objectIds in input order.
async function create(className, rows) {
  const ids = [];
  for (const row of rows) ids.push((await api('POST', `/classes/${className}`, row)).objectId);
  return ids;
}

const date = (iso) => ({ __type: 'Date', iso });
const ptr = (className, objectId) => ({ __type: 'Pointer', className, objectId });
const P = (targetClass) => ({ type: 'Pointer', targetClass });
const N = { type: 'Number' };
const S = { type: 'String' };

const SCHEMAS = {
  Jornada: { numero: N, estado: N, actual: { type: 'Boolean' }, fecha: { type: 'Date' } },
  Equipo: { nombre: S, nombre_reducido: S, logo: { type: 'File' }, logo_camiseta: S },
  Jugador: { nombre_corte: S, equipo: P('Equipo') },
  Partido: { local: P('Equipo'), visitante: P('Equipo'), jornada: P('Jornada'), fecha: { type: 'Date' }, goles_local: N, goles_visitante: N },
  Fuente: { nombre: S, orden: N, porciento_general: N, acierto_porteros: N, acierto_defensas: N, acierto_medios: N, acierto_delanteros: N },
  Formacion: Object.assign({ jornada: P('Jornada'), equipo: P('Equipo'), fuente: P('Fuente'), estructura: S },
    ...Array.from({ length: 11 }, (_, i) => ({ ['pos' + (i + 1)]: P('Jugador') }))),
  Estadisticas: { fuente: P('Fuente'), equipo: P('Equipo'), porteros: N, defensa: N, medio: N, delantero: N, general: N },
  Clasificacion: { equipo: P('Equipo'), orden: N, pts: N, pj: N, g: N, e: N, p: N, gf: N, gc: N },
  Sugerencia: { nombre: S, correo: S, telefono: S, sugerencia: S },
};
const CREATE_ONLY = { find: {}, get: {}, count: {}, create: { '*': true }, update: {}, delete: {}, addField: {} };

// nombre, nombre_reducido, logo_camiseta (also the logo file name)
const EQUIPOS = [
  ['Real Madrid', 'RMA', 'real_madrid'], ['FC Barcelona', 'BAR', 'barcelona'],
  ['Atlético de Madrid', 'ATM', 'atletico'], ['Sevilla FC', 'SEV', 'sevilla'],
  ['Valencia CF', 'VAL', 'valencia'], ['Real Betis', 'BET', 'betis'],
  ['Villarreal CF', 'VIL', 'villareal'], ['Athletic Club', 'ATH', 'atlhetic'],
  ['Getafe CF', 'GET', 'getafe'], ['Girona FC', 'GIR', 'girona'],
];
// jornada numero, local, visitante (indexes in EQUIPOS), goles, fecha (null = no fecha field)
const PARTIDOS = [
  [1, 1, 2, 2, 2, '2026-12-05T16:00:00.000Z'], [1, 3, 0, 0, 2, '2026-12-05T20:00:00.000Z'],
  [1, 5, 6, 1, 0, '2026-12-06T13:00:00.000Z'], [1, 7, 8, 3, 1, '2026-12-06T17:30:00.000Z'],
  [1, 9, 4, 2, 0, '2026-12-06T20:00:00.000Z'],
  [2, 0, 1, 2, 1, '2026-12-12T20:00:00.000Z'], [2, 2, 3, -1, -1, '2026-12-13T18:30:00.000Z'],
  [2, 4, 5, -1, -1, null], [2, 6, 7, 0, 0, '2026-12-12T16:15:00.000Z'],
  [2, 8, 9, 1, 3, '2026-12-12T14:00:00.000Z'],
];
// inserted in this order (3, 1, 2) on purpose: the app sorts by orden
const FUENTES = [
  ['Analista Web', 3, 64, 85, 66, 58, 52],
  ['Diario Deportivo', 1, 78, 95, 80, 72, 65],
  ['Radio Gol', 2, 71, 90, 74, 66, 60],
];
const JUGADORES = ['Lunar', 'Carvajo', 'Olmedo', 'Ruidera', 'Mendaro', 'Valdivia', 'Camacho',
  'Belmonte', 'Rodero', 'Vinuesa', 'Mayoral', 'Arribas', 'Toledano', 'Perales'];
// fuente nombre -> estructura, pos1..pos11 (indexes in JUGADORES)
const FORMACIONES = {
  'Diario Deportivo': ['433', [0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10]],
  'Radio Gol': ['4231', [0, 1, 2, 11, 4, 5, 6, 7, 12, 9, 10]],
  'Analista Web': ['4312', [0, 13, 2, 3, 4, 5, 6, 12, 7, 8, 10]],
};
// pts, g, e, p, gf, gc (pj 15), in EQUIPOS order
const CLASIFICACION = [
  [38, 12, 2, 1, 35, 12], [35, 11, 2, 2, 33, 15], [31, 9, 4, 2, 27, 14], [29, 8, 5, 2, 24, 16],
  [26, 7, 5, 3, 22, 18], [24, 6, 6, 3, 20, 19], [20, 5, 5, 5, 18, 22], [17, 4, 5, 6, 15, 24],
  [13, 3, 4, 8, 12, 29], [9, 2, 3, 10, 9, 36],
];

async function main() {
  const probe = await fetch(`${URL}/classes/Jornada?limit=1`, { headers: HEADERS });
  const found = probe.ok ? (await probe.json()).results || [] : [];
  if (found.length > 0) {
    console.log('seed: sample data already loaded');
    return;
  }

  for (const [className, fields] of Object.entries(SCHEMAS)) {
    const body = { className, fields };
    if (className === 'Sugerencia') body.classLevelPermissions = CREATE_ONLY;
    try {
      await api('POST', `/schemas/${className}`, body);
    } catch (e) {
      if (!/"code":103/.test(e.message)) throw e; // 103: class already exists (earlier partial run)
    }
  }

  await api('PUT', '/config', { params: { fecha_actualizacion: date('2026-12-14T10:30:00.000Z') } });

  const equipoRows = [];
  for (const [nombre, nombre_reducido, logo_camiseta] of EQUIPOS) {
    const png = fs.readFileSync(path.join(__dirname, 'logos', `${logo_camiseta}.png`));
    const file = await api('POST', `/files/${logo_camiseta}.png`, png, 'image/png');
    equipoRows.push({ nombre, nombre_reducido, logo_camiseta, logo: { __type: 'File', name: file.name } });
  }
  const equipos = (await create('Equipo', equipoRows)).map((id) => ptr('Equipo', id));

  const jornadas = (await create('Jornada', [
    { numero: 1, estado: 3, actual: false, fecha: date('2026-12-05T12:00:00.000Z') },
    { numero: 2, estado: 2, actual: true, fecha: date('2026-12-12T12:00:00.000Z') },
    { numero: 3, estado: 1, actual: false, fecha: date('2026-12-19T12:00:00.000Z') },
  ])).map((id) => ptr('Jornada', id));

  await create('Partido', PARTIDOS.map(([j, l, v, gl, gv, fecha]) => {
    const row = { jornada: jornadas[j - 1], local: equipos[l], visitante: equipos[v], goles_local: gl, goles_visitante: gv };
    if (fecha) row.fecha = date(fecha);
    return row;
  }));

  const fuenteIds = await create('Fuente', FUENTES.map(([nombre, orden, pg, ap, ad, am, adl]) => ({
    nombre, orden, porciento_general: pg, acierto_porteros: ap, acierto_defensas: ad, acierto_medios: am, acierto_delanteros: adl,
  })));
  const fuentes = {};
  FUENTES.forEach(([nombre, orden], i) => { fuentes[nombre] = { orden, ptr: ptr('Fuente', fuenteIds[i]) }; });

  const jugadores = (await create('Jugador', JUGADORES.map((nombre_corte) => ({ nombre_corte, equipo: equipos[0] }))))
    .map((id) => ptr('Jugador', id));

  await create('Formacion', Object.entries(FORMACIONES).map(([fuente, [estructura, pos]]) => {
    const row = { jornada: jornadas[1], equipo: equipos[0], fuente: fuentes[fuente].ptr, estructura };
    pos.forEach((j, i) => { row['pos' + (i + 1)] = jugadores[j]; });
    return row;
  }));

  const estadisticas = [];
  for (const { orden, ptr: fuente } of Object.values(fuentes)) {
    equipos.forEach((equipo, i) => {
      const porteros = (40 + 17 * i + 23 * orden) % 101;
      const defensa = (25 + 29 * i + 11 * orden) % 101;
      const medio = (60 + 13 * i + 31 * orden) % 101;
      const delantero = (10 + 37 * i + 19 * orden) % 101;
      const general = Math.round((porteros + defensa + medio + delantero) / 4);
      estadisticas.push({ fuente, equipo, porteros, defensa, medio, delantero, general });
    });
  }
  await create('Estadisticas', estadisticas);

  await create('Clasificacion', CLASIFICACION.map(([pts, g, e, p, gf, gc], i) => ({
    equipo: equipos[i], orden: i + 1, pts, pj: 15, g, e, p, gf, gc,
  })));

  console.log('seed: sample data loaded');
}

main().catch((e) => {
  console.error('seed failed:', e.message);
  process.exit(1);
});
