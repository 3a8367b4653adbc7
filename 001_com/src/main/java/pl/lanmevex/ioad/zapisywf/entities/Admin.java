package pl.lanmevex.ioad.zapisywf.entities;

/**
 * Class Admin dziedziczy z Person
 */
public class Admin extends Person{}
