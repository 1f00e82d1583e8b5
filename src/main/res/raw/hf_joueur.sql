-- Fichier de données "joueur" : les joueurs connus, parcourus par leur nom, photo est une image en binaire.
CREATE TABLE IF NOT EXISTS joueur (
	nom TEXT,
	photo BLOB
);
CREATE INDEX IF NOT EXISTS joueur_nom ON joueur (nom);
