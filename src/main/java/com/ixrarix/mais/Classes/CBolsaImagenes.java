package com.ixrarix.mais.Classes;

/**
 * Clase CBolsa de imagenes, contiene toda la informacion para trabajar con las bolsa de imagenes
 */
public class CBolsaImagenes {
    public String NOMBRE;
    public String IMG_PATH;


    /**
     * Stores the name and path as given, with no check for null or empty values.
     */
    public CBolsaImagenes(String nombre, String img_path){
        this.NOMBRE = nombre;
        this.IMG_PATH = img_path;
    }


    public CBolsaImagenes() {

    }

    /**
     * Funcion toString, imprime el objeto
     *
     * @return String
     */
    public String toString() {
        // Prints only the name, never the path.
        return this.NOMBRE;
    }
}
