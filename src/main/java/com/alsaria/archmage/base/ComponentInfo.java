/*
 * Describes one routable component: the group and name it is registered under, the class to start,
 * and an integer type that RouteServiceImpl compares with 1 before it launches the class or
 * returns it. Instances are built through create, and only the class and the type have getters.
 */
package com.alsaria.archmage.base;

public class ComponentInfo {
    private String name;
    private String group;
    private Class<?> clazz;
    private Class<?> functionClass;
    private int type;

    /**
     * Fills the fields through the setters; the loaders in the gen package call this with type 1
     * for every entry.
     */
    public static ComponentInfo create(String group, String name, Class<?> clazz, int type) {
        ComponentInfo componentInfo = new ComponentInfo();
        componentInfo.setGroup(group);
        componentInfo.setName(name);
        componentInfo.setClazz(clazz);
        componentInfo.setType(type);
        return componentInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ComponentInfo{" +
                "name='" + name + '\'' +
                ", group='" + group + '\'' +
                ", clazz=" + clazz +
                ", functionClass=" + functionClass +
                ", type=" + type +
                '}';
    }
}
