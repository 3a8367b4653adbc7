package com.belvavex.kitijdb;

import pl.lanmevex.ioad.zapisywf.entities.Place;

public class Main {

	public static void main(String[] args) {
		// Reads settings from a fixed path, then runs the "related" query with no arguments.
		DBManager manager = DBManager.createManager("c:\\DBsettings.xml");
		manager.selectRelated(Place.class, "related");
	}

}
