/*
 * Holds one record made of an id, an idMarca and four strings, filled from a JSONObject, directly,
 * or from an Android Parcel. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, because a Parcel is read back sequentially. CREATOR is the factory the
 * Parcelable mechanism uses to rebuild instances. toString builds a display line that blanks any
 * field equal to "N/D".
 */
package com.jalriro.catalogowebfiltros.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AplicacionVehiculo implements Parcelable {

    public static final String TAG = "AplicacionVehiculo";

    public static final String TABLE = "aplicaciones_vehiculos";
    public static final String ID = "id";
    public static final String ID_MARCA = "id_marca";
    public static final String MODELO = "modelo";
    public static final String MOTOR = "motor";
    public static final String CILINDRADA = "cilindrada";
    public static final String ANIO = "anio";

    private int id;
    private int idMarca;
    private String modelo;
    private String motor;
    private String cilindrada;
    private String anio;

    public AplicacionVehiculo(int id, int idMarca, String modelo, String motor, String cilindrada, String anio) {
        this.id = id;
        this.idMarca = idMarca;
        this.modelo = modelo;
        this.motor = motor;
        this.cilindrada = cilindrada;
        this.anio = anio;
    }

    /**
     * Reads keys in order. An absent or non-convertible key throws JSONException, whose trace is
     * printed, and the fields after it stay 0 or null.
     */
    public AplicacionVehiculo(JSONObject aplicacionVehiculo){
        try{
            this.id = aplicacionVehiculo.getInt(ID);
            this.idMarca = aplicacionVehiculo.getInt(ID_MARCA);
            this.modelo = aplicacionVehiculo.getString(MODELO);
            this.motor = aplicacionVehiculo.getString(MOTOR);
            this.cilindrada = aplicacionVehiculo.getString(CILINDRADA);
            this.anio = aplicacionVehiculo.getString(ANIO);
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Reads two ints, then four strings, in exactly the order writeToParcel writes them. Changing
     * the order on one side alone would put values into the wrong fields or misread the stream.
     */
    public AplicacionVehiculo(Parcel in) {
        this.id = in.readInt();
        this.idMarca = in.readInt();
        this.modelo = in.readString();
        this.motor = in.readString();
        this.cilindrada = in.readString();
        this.anio = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(idMarca);
        parcel.writeString(modelo);
        parcel.writeString(motor);
        parcel.writeString(cilindrada);
        parcel.writeString(anio);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable framework reads this public static CREATOR field to unparcel instances.
     * newArray supplies a typed array of the requested size.
     */
    public static final Creator<AplicacionVehiculo> CREATOR = new Creator<AplicacionVehiculo>() {
        @Override
        public AplicacionVehiculo createFromParcel(Parcel in) {
            return new AplicacionVehiculo(in);
        }

        @Override
        public AplicacionVehiculo[] newArray(int size) {
            return new AplicacionVehiculo[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdMarca() {
        return idMarca;
    }

    public void setIdMarca(int idMarca) {
        this.idMarca = idMarca;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public String getMotor() {
        return motor;
    }

    public void setMotor(String motor) {
        this.motor = motor;
    }

    public String getCilindrada() {
        return cilindrada;
    }

    public void setCilindrada(String cilindrada) {
        this.cilindrada = cilindrada;
    }

    public String getAnio() {
        return anio;
    }

    public void setAnio(String anio) {
        this.anio = anio;
    }

    @Override
    public String toString() {
        return modelo + " " +
                ("N/D".equals(motor) ? "" : motor) + " " +
                ("N/D".equals(cilindrada) ? "" : cilindrada) + " " +
                (!"N/D".equals(anio) ? " \t\t " +anio : "");
    }
}
