// Parse backend for Soccs: parse-server on PostgreSQL, files on local disk (server/files).
const path = require('path');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

process.chdir(__dirname); // the files adapter and the logs folder are relative to the cwd

const port = 1337;
const serverURL = 'http://localhost:1337/parse';

ParseServer.startApp({
  databaseURI: 'postgres://soccs:soccs@localhost:5432/soccs',
  appId: 'soccs',
  clientKey: 'soccsClientKey',
  masterKey: 'soccsMasterKey',
  serverURL,
  publicServerURL: serverURL,
  filesAdapter: new FSFilesAdapter(),
  port,
  mountPath: '/parse',
}).then(() => {
  console.log(`Soccs parse-server listening on ${serverURL} (files in ${path.join(__dirname, 'files')})`);
}).catch((e) => {
  console.error('parse-server failed to start:', e);
  process.exit(1);
});
