package com.belvavex.kitijdb;

import pl.lanmevex.ioad.zapisywf.entities.Place;

public class Main {

	public static void main(String[] args) {
		// Reads settings from the path in args[0] (c:\DBsettings.xml when none is given), then runs
		// the "related" query with no arguments.
		DBManager manager = DBManager.createManager(args.length > 0 ? args[0] : "c:\\DBsettings.xml");
		manager.selectRelated(Place.class, "related");
	}

}
